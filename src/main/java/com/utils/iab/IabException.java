package com.utils.iab;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public class IabException extends Exception {
    IabResult result;
    
    public IabException(IabResult result) {
        this(result, null);
    }
    
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    
    /**
     * Every constructor ends here, so the exception message always equals the result's message.
     */
    public IabException(IabResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.result = result;
    }
    
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
    
    /** Returns the IabResult this exception was created with. */
    public IabResult getResult() { return result; }
}
