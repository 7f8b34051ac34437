/*
 * Supplies pixel data for a texture from a file or from a pixmap passed in, resampling it by a
 * fixed scale factor into a new RGBA8888 pixmap while reporting sizes divided back by that factor.
 * The constructor rescales a preloaded pixmap at once; otherwise prepare reads the file and
 * rescales it. consumePixmap hands the pixmap over and clears both it and the prepared flag, so
 * each consume must follow a prepare, and a second prepare with no consume in between throws.
 */
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** {@link TextureData} that loads a {@link Pixmap} from a file (or takes a preloaded one) and rescales it by a fixed factor.
 * The reported width and height are those of the unscaled image. */
public class MiniFileTextureData implements TextureData {
	/**
	 * Width and height of the rescaled pixmap, not of the source image; the getters divide them by
	 * scale.
	 */
	int width = 0;
	int height = 0;
	final float scale;
	Pixmap.Format format;
	Pixmap pixmap;
	boolean useMipMaps;
	boolean isPrepared = false;
	final FileHandle file;
	/**
	 * Shared by every instance, and only takes effect when Gdx.gl20 is null.
	 */
	public static boolean copyToPOT = false;

	public MiniFileTextureData (FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps, float scale) {
		this.file = file;
		pixmap = preloadedPixmap;
		this.format = format;
		this.useMipMaps = useMipMaps;
		this.scale = scale;
		// A preloaded pixmap is rescaled here, so prepare finds it non-null and skips the file
		// read.
		if (pixmap != null) {
			pixmap = ensurePot(pixmap);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			if (format == null) this.format = pixmap.getFormat();
		}
	}

	public boolean isPrepared () {
		return isPrepared;
	}

	public void prepare () {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {
			// The extension match is case-sensitive, so a file ending in ".CIM" is read as an
			// ordinary image.
			if (file.extension().equals("cim")) pixmap = ensurePot(PixmapIO.readCIM(file));
			else
				pixmap = ensurePot(new Pixmap(file));
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			// When no format was requested this is always RGBA8888, because ensurePot always
			// builds an RGBA8888 pixmap.
			if (format == null) format = pixmap.getFormat();
		}
		isPrepared = true;
	}

	private Pixmap ensurePot (Pixmap pixmap) {
		int originalWidth = pixmap.getWidth();
		int originalHeight = pixmap.getHeight();
		// Example: 300x200 at scale 0.5 gives 150x100; with copyToPOT and no GL20 it becomes
		// 256x128.
		int width = Math.round(originalWidth * scale);
		int height = Math.round(originalHeight * scale);
		if (Gdx.gl20 == null && copyToPOT) {
			width = MathUtils.nextPowerOfTwo(width);
			height = MathUtils.nextPowerOfTwo(height);
		}
		Pixmap res = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// With blending off, source pixels and their alpha are copied as they are instead of being
		// blended over the new pixmap.
		res.setBlending(Pixmap.Blending.None);
		res.drawPixmap(pixmap, 0, 0, originalWidth, originalHeight, 0, 0, width, height);
		// The input is disposed here, including a preloaded pixmap handed to the constructor.
		pixmap.dispose();
		return res;
	}

	public Pixmap consumePixmap () {
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling getPixmap()");
		// Clearing both the flag and the field means the next prepare reads the file again.
		isPrepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	public int getWidth () {
		// Example: a width of 150 at scale 0.5 reports 300; a power-of-two width of 256 reports
		// 512.
		return MathUtils.round(width / scale);
	}

	public int getHeight () {
		return MathUtils.round(height / scale);
	}

	public Pixmap.Format getFormat () {
		return format;
	}

	public boolean useMipMaps () {
		return useMipMaps;
	}

	/**
	 * @return The file handle of the source of the texture data, or null if not available.
	 */
	public FileHandle getFileHandle () {
		return file;
	}

	public TextureDataType getType () {
		return TextureDataType.Pixmap;
	}

	public void consumeCustomData (int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
