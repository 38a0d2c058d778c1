/*
 * An exception that carries the BillingResult of a failed billing call, with the result's message
 * as its own. Each constructor ends in the (BillingResult, Exception) one; the int/String forms
 * first build a BillingResult, which formats the message.
 */
package social.dtftonight.cecommon.utils.billing;

/**
 * An exception of an in-app billing operation, carrying its {@link BillingResult}.
 */
public class IabException extends Exception {
    private final BillingResult result;

    public IabException(BillingResult result) {
        this(result, null);
    }

    public IabException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public IabException(BillingResult result, Exception cause) {
        // The result must not be null, because its message is read here before the field is set.
        super(result.getMessage(), cause);
        this.result = result;
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public static void prepare() {
    }

    public BillingResult getResult() {
        return result;
    }
}
