/*
 * Loads images lazily into a 214-slot cache. On first use, getImage builds a slot's bytes from two
 * resources under the source's image directory: a shared index file and one data file per image.
 * It then caches the decoded Image. setSource must run before getImage, because it allocates the
 * cache and sets the directory; replacing the source or calling reset drops the cached images.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
	private static int binIndex;
	private static String classRef = "", basePath;
	private static Image[] images;
	
	private static ImageSource resource;

	public static void setSource(ImageSource src)
	{
		if (ImageLoader.resource != null) clearImages();
		ImageLoader.resource = src;
		ImageLoader.images = new Image[214];
		ImageLoader.binIndex = 2;
		ImageLoader.basePath = src.getImageDir();
	}
	
	public static synchronized Image getImage(int i)
	{
		// A slot whose bytes fail to load stays null, so the next call for it tries again.
		if (ImageLoader.images[i] == null)
		{
			byte[] data = readImageBytes(i);
			if (data != null)
    			ImageLoader.images[i] = Image.createImage(data, 0, data.length);
		}
		return ImageLoader.images[i];
	}
	
	private static byte[] readImageBytes(int i)
	{
		// binIndex is 2, so the index file is 2.bin. The data file number is (3 + i) modulo 215: i
		// = 0 gives 3.bin, and i = 212 wraps to 0.bin.
		InputStream
		indexStream = classRef.getClass()
				.getResourceAsStream((new StringBuffer())
						.append(basePath)
						.append(binIndex).append(".bin").toString()),
				
		dataStream = classRef.getClass()
				.getResourceAsStream((new StringBuffer())
						.append(basePath)
						.append((binIndex + 1 + i) % (images.length + 1))
						.append(".bin").toString());
		
		try
		{
			// Each index record is 54 bytes, a size value followed by the 50 bytes copied below,
			// so record i starts at i * 54.
			indexStream.skip(i * 54);
			
			// The buffer must hold at least 70 bytes plus the data file's length, or the copy or
			// the trailer writes run past its end.
			byte[] image = new byte[MathUtil.readInt(indexStream, 4) + 12 + 8];
			
			// A fixed 8-byte lead goes before the record bytes.
			image[0] = (byte) 0x89; image[1] = (byte) 0x50;
			image[2] = (byte) 0x4E; image[3] = (byte) 0x47;
			image[4] = (byte) 0x0D; image[5] = (byte) 0x0A;
			image[6] = (byte) 0x1A; image[7] = (byte) 0x0A;
			new DataInputStream(indexStream).readFully(image, 8, 50);
			
			byte[] remainder = MathUtil.readAllBytes(dataStream);
			// The data file's bytes follow the 58 bytes of lead and record.
			System.arraycopy(remainder, 0, image, 58, remainder.length);
			
			// The 4 bytes after the copied data stay zero, and the fixed 8-byte trailer ends the
			// buffer.
			int offset = 58 + remainder.length + 4;
			image[offset++] = (byte) 0x49; image[offset++] = (byte) 0x45;
			image[offset++] = (byte) 0x4E; image[offset++] = (byte) 0x44;
			image[offset++] = (byte) 0xAE; image[offset++] = (byte) 0x42;
			image[offset++] = (byte) 0x60; image[offset] = (byte) 0x82;
			try
			{
				indexStream.close();
				dataStream.close();
			} catch (Exception e) {}
			
			return image;
		} catch (IOException iox)
		{
			// A read failure returns null, which getImage leaves uncached.
			iox.printStackTrace();
			return null;
		}
	}
	
	public static void reset() { clearImages(); }
	
	private static void clearImages()
	{
		for (int i = 0; i < images.length; i++)
    		images[i] = null;
	}
	
}
