/*
 * Unchecked, so a Retrofit converter can throw it without declaring it.
 */
package app.print.core.network.error;

/**
 * The server answered, but with a failure code; the message is the server's.
 */
public class HttpsErrorException extends RuntimeException {

    public HttpsErrorException(String message) {
        super(message);
    }
}
