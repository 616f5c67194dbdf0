// Stand-in for the RTV engine's file container: the stand-in librtv opens the file and Container.close closes it.
package morpho.rt.rtv;

public class FileContainer extends Container {
	static { System.loadLibrary("rtv"); }

	public FileContainer(String path, Boolean read, Boolean loop) {
		m_nativehandle = open(path, read);
	}

	private static native long open(String path, boolean read);
}
