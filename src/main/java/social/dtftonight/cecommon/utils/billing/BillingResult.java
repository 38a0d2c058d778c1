package social.dtftonight.cecommon.utils.billing;

/**
 * The result of an in-app billing operation: the response code of the billing service (or of the helper)
 * and a message describing it.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // A null or blank message keeps only the code's description. Otherwise both are kept, as
        // "message (response: description)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only the OK code counts as success. Every other code is a failure, including any code of
        // the helper's own.
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + getMessage();
    }
}
