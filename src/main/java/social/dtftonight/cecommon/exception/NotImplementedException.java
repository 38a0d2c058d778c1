/*
 * Unchecked exception with the four standard RuntimeException constructors, so callers need not
 * declare it and can attach a message, a cause or both.
 */
package social.dtftonight.cecommon.exception;

public class NotImplementedException extends RuntimeException {
    public NotImplementedException() {
    }

    public NotImplementedException(String message) {
        super(message);
    }

    public NotImplementedException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotImplementedException(Throwable cause) {
        super(cause);
    }
}
