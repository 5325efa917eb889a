/*
 * Stand-in for the billing library's product: the store's product id, the payload and the
 * description sent to the game server.
 */
package com.ixrorio.kuronekopayment;

public class Product {

	private final String id;
	final String payload;
	final String reqDescription;

	private Product(Builder builder) {
		id = builder.id;
		payload = builder.payload;
		reqDescription = builder.reqDescription;
	}

	public String getId() {
		return id;
	}

	public static class Builder {
		private final String id;
		private String payload;
		private String reqDescription;

		public Builder(String id) {
			this.id = id;
		}

		public Builder payload(String payload) {
			this.payload = payload;
			return this;
		}

		public Builder reqDecriptionToGameServer(String description) {
			this.reqDescription = description;
			return this;
		}

		public Product build() {
			return new Product(this);
		}
	}
}
