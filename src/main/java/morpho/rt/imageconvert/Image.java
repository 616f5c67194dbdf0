/*
 * Describes a raw pixel image by color space, width, height, resolution and row stride in bytes,
 * and optionally holds its pixels in a Buffer. Stride defaults to width times the bytes per pixel
 * of the color space. Both setBuffer overloads require at least stride times height bytes before
 * attaching storage.
 */
package morpho.rt.imageconvert;

public class Image
{
	private Buffer m__buffer = null;
	private ColorSpace m__colorspace;
	private int m__width;
	private int m__height;
	private float m__resolutionDPI;
	private int m__stride;
	
	public Image(ColorSpace ColorSpace, int width, int height, float resolutionInDpi)
	{
		m__colorspace = ColorSpace;
		m__width = width;
		m__height = height;
		m__resolutionDPI = resolutionInDpi;
		m__stride = getDefaultStride(m__colorspace, width);
	}
	public Image(ColorSpace ColorSpace, int width, int height)
	{
		m__colorspace = ColorSpace;
		m__width = width;
		m__height = height;
		m__resolutionDPI = 0.0f;
		m__stride = getDefaultStride(m__colorspace, width);
	}
	/**
	 * A stride may pad rows but not shorten them: RGB24 at width 100 has default stride 300, so
	 * 320 is accepted and 290 throws BadParametersException.
	 */
	public Image(ColorSpace ColorSpace, int width, int height, float resolutionInDpi, int stride) throws BadParametersException
	{
		this(ColorSpace, width, height, resolutionInDpi);
		int default_stride = m__stride; // vs. stride size parameter
		if (stride < default_stride)
		{
			throw new BadParametersException(0,"Image.java", 0,"Invalid input stride value (too small w.r.t. input colorspace) : "+stride+"<"+default_stride);
		}
		else
		{
			m__stride = stride;
		}
	}

	/**
	 * Returns null before any buffer is set; for an NIO buffer the result is a fresh copy.
	 */
	public byte[] getBuffer()
	{
		if (m__buffer == null) return null;
		return m__buffer.data();
	}

	public ColorSpace getColorSpace()
	{
		return m__colorspace;
	}

	public int getWidth()
	{
		return m__width;
	}

	public int getHeight()
	{
		return m__height;
	}

	public float getResolutionDPI()
	{
		return m__resolutionDPI;
	}

	public int getStride()
	{
		return m__stride;
	}

	/**
	 * With stride 300 and height 10 at least 3000 bytes are needed; the array is wrapped, not
	 * copied, and a null array throws NullPointerException.
	 */
	public void setBuffer(byte[] buffer) throws BadParametersException
	{
		// sanity check on the buffer size
		int real_buffer_size = buffer.length;
		int expected_buffer_size = m__stride * m__height;
		if (real_buffer_size < expected_buffer_size)
		{
			throw new BadParametersException(0,"Image.java", 0,"byte[] set too small w.r.t the properties of the Image ("+real_buffer_size+" < "+m__stride+"x"+m__height+")");
		}
		else
		{
			m__buffer = new Buffer(buffer);
		}
	}
	public void setBuffer(Buffer buffer) throws BadParametersException
	{
		// sanity check on the buffer size
		int real_buffer_size = buffer.size();
		int expected_buffer_size = m__stride * m__height;

		if (real_buffer_size < expected_buffer_size)
		{
			throw new BadParametersException(0,"Image.java", 0,"Buffer set too small w.r.t the properties of the Image ("+real_buffer_size+" < "+m__stride+"x"+m__height+")");
		}
		else
		{
			m__buffer = buffer;
		}
	}

	/**
	 * The new data must match the attached buffer's size exactly, which can exceed stride times
	 * height, and it overwrites that buffer in place; with no buffer attached, this package's
	 * Exception is thrown.
	 */
	public void copyBuffer(byte[] buffer) throws Exception
	{
		if (m__buffer != null)
		{
			// sanity check on the buffer size
			if (buffer.length == m__buffer.size()) 
			{
				m__buffer.setBuffer(buffer);
			}
			else
			{
				throw new BadParametersException(0,"Image.java", 0,"Buffer to copy has a wrong size w.r.t the properties of the Image ("+buffer.length+" < "+m__stride+"x"+m__height+")");
			}
		}
		else
		{
			throw new Exception(0,"Image.java", 0,"Image has currently no buffer set");
		}
	}
	
	public String toString() 
	{
		String value = "Image@" + Integer.toHexString(hashCode());
		value += " - ColorSpace=" + getColorSpace() + " - Width=" + getWidth() + " - Height=" + getHeight() + " - Stride=" + getStride() + " - ResolutionDPI = " + getResolutionDPI();
		return value;
	}
	
	/**
	 * Color spaces not listed, if any, keep one byte per pixel; a null color space makes the
	 * switch throw NullPointerException.
	 */
	private int getDefaultStride(ColorSpace ColorSpace, int ImgWidth)
	{
		int defaultStride = ImgWidth;
		switch(ColorSpace)
		{
		case Y8:
			defaultStride *= 1; // Y8
			break;
		case RGB24:
			defaultStride *= 3; // RGB24
			break;
		case BGR24:
			defaultStride *= 3; // BGR24
			break;
		case RGBA32:
			defaultStride *= 4; // RGBA32
			break;
		}
		return defaultStride;
	}
		
}
