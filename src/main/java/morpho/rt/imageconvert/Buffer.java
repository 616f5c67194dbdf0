/*
 * Holds image bytes either in a direct NIO ByteBuffer or in a byte array, as chosen by the
 * BufferType, and every accessor branches on that type. A null passed to the wrapping
 * constructors, or a type with neither storage, leaves both fields null, so data returns null and
 * size returns 0.
 */
package morpho.rt.imageconvert;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class Buffer
{
	private BufferType m__type = BufferType.Unknown;
	private ByteBuffer m__bytebuffer = null;
	private byte[] m__bytearray = null;
	
	public Buffer(BufferType type, int size)
	{
		m__type = type;
		if (type == BufferType.NioByteBuffer)
		{
			m__bytebuffer = ByteBuffer.allocateDirect(size);
		}
		else if (type == BufferType.ByteArray)
		{
			m__bytearray = new byte[size];
		}
	}
	
	public Buffer(byte[] byteBuffer)
	{
		if (byteBuffer != null)
		{
			m__type = BufferType.ByteArray;
			m__bytearray = byteBuffer;
		}
	}
	
	public Buffer(ByteBuffer byteBuffer)
	{
		if (byteBuffer != null)
		{
			m__type = BufferType.NioByteBuffer;
			m__bytebuffer = byteBuffer;
		}
	}
	
	/**
	 * The NIO branch rewinds and copies the whole capacity into a new array, leaving the position
	 * at the end; the array branch returns the held array itself.
	 */
	public byte[] data()
	{
		if ((m__type == BufferType.NioByteBuffer) && (m__bytebuffer!=null))
		{
			m__bytebuffer.rewind();
			byte[] bytes = new byte[m__bytebuffer.capacity()];
			m__bytebuffer.get(bytes);
			return bytes;
		}
		else if (m__type == BufferType.ByteArray)
		{
			return m__bytearray;
		}
		return null;
	}
	
	public int size()
	{
		if ((m__type == BufferType.NioByteBuffer) && (m__bytebuffer!=null))
		{
			return m__bytebuffer.capacity();
		}
		else if ((m__type == BufferType.ByteArray) && (m__bytearray!=null))
		{
			return m__bytearray.length;
		}
		return 0;
	}

	public void readFile(String filename)
	{
		try (FileInputStream file = new FileInputStream(filename)) {
			FileChannel channel = file.getChannel();
			long fileSize = channel.size();
			if (m__type == BufferType.NioByteBuffer)
			{
				m__bytebuffer = ByteBuffer.allocateDirect((int)fileSize);
				channel.read(m__bytebuffer);
			}
			else if (m__type == BufferType.ByteArray)
			{
				m__bytearray = new byte[(int)fileSize];
				file.read(m__bytearray, 0, (int)fileSize);
			}
			channel.close();
			file.close();
		} catch (IOException e) {
			// A failed read clears both storages, so size then returns 0.
			m__bytebuffer = null;
			m__bytearray = null;
		}
	}
	
	/**
	 * Writing starts at index 0; shorter data leaves the remaining bytes as they were, and longer
	 * data makes put or arraycopy throw.
	 */
	public void setBuffer(byte[] data)
	{
		if ((m__type == BufferType.NioByteBuffer) && (m__bytebuffer!=null))
		{
			m__bytebuffer.rewind();
	        m__bytebuffer.put(data);
		}
		else if (m__type == BufferType.ByteArray)
		{
			System.arraycopy(data, 0, m__bytearray, 0, data.length);
		}
	}
}
