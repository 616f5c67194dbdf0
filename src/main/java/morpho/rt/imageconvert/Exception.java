package morpho.rt.imageconvert;

/** Exception info wrapper */
@SuppressWarnings("serial")
public class Exception extends java.lang.Exception {
  private int errorCode;
  private String errorFile;
  private int errorLine;
  private String message;

  /**	Constructor  
	@param c Error code (to retrieve from <tt>Error.h</tt>) 
	@param f Source file causing the error
	@param l Source file line causing the error
	@param m Error message
	**/
  public Exception(int c, String f, int l, String m) {
    errorCode = c;
    errorFile = f;
    errorLine = l;
    message = m;
  }

  /**
   * Copies all four fields of e. Nothing else of e is kept.
   */
  public Exception(Exception e) {
    errorCode = e.errorCode;
    errorFile  = e.errorFile;
    errorLine  = e.errorLine;
    message    = e.message;
  }

  /**	Get error message 
	@return Error message on JNI error */
  public String getMessage() {
    return message;
	}

  /**	Get error code 
	@return Error code on JNI error */
  public int getErrorCode() {
    return errorCode;
	}
  
  /**	Get error source file
	@return Error source file on JNI error */
  public String getErrorFile() {
    return errorFile;
  }
  
  /**	Get error source file site
	@return Error source file site on JNI error */
  public int getErrorLine() {
    return errorLine;
  }
}
