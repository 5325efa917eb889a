package com.ixrorio.kuronekopayment;

public final class R
{
    public static final class string
    {
        public static final int deliver_dialog_cancel_button = 2131034162;
        public static final int deliver_dialog_message = 2131034160;
        public static final int deliver_dialog_ok_button = 2131034163;
        public static final int deliver_dialog_retry_button = 2131034161;
        public static final int deliver_dialog_title = 2131034159;
        public static final int deliver_mail_intent_title = 2131034166;
        public static final int deliver_mail_subject = 2131034164;
        public static final int deliver_mail_text = 2131034165;
        public static final int error_message_billing_unsupported = 2131034172;
        public static final int error_message_get_transaction_id = 2131034167;
        public static final int error_message_in_app_billing = 2131034169;
        public static final int error_message_item_deliver = 2131034168;
        public static final int error_message_item_deliver_cancel = 2131034174;
        public static final int error_message_item_unavailable = 2131034171;
        public static final int error_message_signature_verify = 2131034173;
        public static final int error_message_user_canceled = 2131034170;
        public string()
        {
        }
    }

    public R()
    {
    }
}
