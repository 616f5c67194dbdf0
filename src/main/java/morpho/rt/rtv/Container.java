/*
 * Wraps a native handle and releases it through the static native close, either explicitly or on
 * finalization.
 */
package morpho.rt.rtv;

public class Container{
	final static  int version=1;      
	protected long  m_nativehandle=0; 
	
	public long getNativeHandle() {
		return m_nativehandle;
	}
	   
	public synchronized void Close() {
		if(m_nativehandle!=0){
			close(m_nativehandle);     
			// Zeroing the handle makes later calls, including the one from finalize, skip a second
			// native release.
			m_nativehandle=0;
		}
	} 
    
    @Override
    protected void finalize() throws Throwable{ 
	    	Close(); 
	    	super.finalize();
    }
  
    public native static void close(long nativehandle);  
}
