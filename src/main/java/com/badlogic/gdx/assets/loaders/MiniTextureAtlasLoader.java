package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/** {@link AssetLoader} for {@link TextureAtlas} instances.
 * <p>
 * The pack file is loaded as a {@link TextureAtlasData} instance synchronously. The pack file's {@link FileHandle} and its
 * associated {@link TextureAtlasData} instance are then passed as a dependency to the parent AssetManager to load the atlas'
 * textures into {@link Texture} instances. If this loader's
 * {@link #load(AssetManager, String, FileHandle, TextureAtlasParameter)} is invoked, it will construct and return the
 * {@link TextureAtlas} from the loaded {@link Texture} instances and the {@link TextureAtlasData} instance.
 *
 */
public class MiniTextureAtlasLoader extends
		SynchronousAssetLoader<TextureAtlas, MiniTextureAtlasLoader.TextureAtlasParameter> {
	public static class TextureAtlasParameter extends AssetLoaderParameters<TextureAtlas> {
		/** whether to flip the texture atlas vertically **/
		public boolean flip = false;

		public TextureAtlasParameter () {
		}

		public TextureAtlasParameter (boolean flip) {
			this.flip = flip;
		}
	}

	/**
	 * Set in getDependencies and read and cleared in load, so an instance handles one atlas
	 * between those two calls.
	 */
	TextureAtlasData data;
	final float scale;

	public MiniTextureAtlasLoader (FileHandleResolver resolver) {
		// Textures default to half size.
		this(resolver, MiniTextureLoader.SCALE);
	}

	public MiniTextureAtlasLoader (FileHandleResolver resolver, float textureScale) {
		super(resolver);
		this.scale = textureScale;
	}

	@Override
	public TextureAtlas load (AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
		for (Page page : data.getPages()) {
			// Backslashes become forward slashes so the lookup matches the key the texture
			// dependency was queued under.
			String path = page.textureFile.path().replaceAll("\\\\", "/");
			page.texture = assetManager.get(path, Texture.class);
		}

		TextureAtlas atlas = new TextureAtlas(data);
		for (AtlasRegion region : atlas.getRegions()) {
			// Regions with splits keep their original bounds.
			if (region.splits != null) continue;
			// This is the texture's reported size, which is the unscaled one.
			float width = region.getTexture().getWidth();
			float height = region.getTexture().getHeight();
			float u = region.getU();
			float u2 = region.getU2();
			float v = region.getV();
			float v2 = region.getV2();
			// snap the region bounds inward to whole pixels of the scaled texture
			u = MathUtils.ceil(u * width * scale);
			// Example: u = 0.1, width 256, scale 0.5 gives 12.8 scaled pixels, ceil 13, then (13 +
			// 0.5) / 0.5 / 256 ≈ 0.1055. The edge moves inward by 0.25 / scale scaled pixels past
			// the pixel boundary, and u2 and v2 move the other way.
			u = ((u + 0.25f / scale)) / scale / width;
			u2 = MathUtils.floor(u2 * width * scale);
			u2 = ((u2 - 0.25f / scale)) / scale / width;
			v = MathUtils.ceil(v * height * scale);
			v = ((v + 0.25f / scale)) / scale / height;
			v2 = MathUtils.floor(v2 * height * scale);
			v2 = ((v2 - 0.25f / scale)) / scale / height;
			
			if(u<u2) {
            	region.setU(u);
            	region.setU2(u2);
            }
			if(v<v2) {
				region.setV(v);
            	region.setV2(v2);
			}
		}
		data = null;
		return atlas;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle atlasFile, TextureAtlasParameter parameter) {
		FileHandle imgDir = atlasFile.parent();

		if (parameter != null)
			data = new TextureAtlasData(atlasFile, imgDir, parameter.flip);
		else {
			data = new TextureAtlasData(atlasFile, imgDir, false);
		}
		// Reads the pack's regions so they exist before load builds the atlas from this data.
		data.getRegions();

		Array<AssetDescriptor> dependencies = new Array();
		for (Page page : data.getPages()) {
			// Each page texture is queued with the filtering, format and mipmap settings from the
			// pack file.
			TextureParameter params = new TextureParameter();
			params.format = page.format;
			params.genMipMaps = page.useMipMaps;
			params.minFilter = page.minFilter;
			params.magFilter = page.magFilter;
			dependencies.add(new AssetDescriptor(page.textureFile, Texture.class, params));
		}

		return dependencies;
	}
}
