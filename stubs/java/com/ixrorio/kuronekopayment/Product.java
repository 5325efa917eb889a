/*
 * Stand-in for the billing library's product: the store's product id and the description sent to
 * the game server (the payload is not kept).
 */
package com.ixrorio.kuronekopayment;

public class Product {

	private final String id;
	final String reqDescription;

	private Product(Builder builder) {
		id = builder.id;
		reqDescription = builder.reqDescription;
	}

	public String getId() {
		return id;
	}

	public static class Builder {
		private final String id;
		private String reqDescription;

		public Builder(String id) {
			this.id = id;
		}

		public Builder payload(String payload) {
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
