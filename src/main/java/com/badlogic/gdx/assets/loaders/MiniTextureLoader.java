/*
 * Loads a Texture for AssetManager in two stages. loadAsync builds or takes the TextureData and
 * prepares it on the loader thread. loadSync then turns that prepared data into a GL texture and
 * applies the parameter's filter and wrap. Both stages share the single info field, so loadAsync
 * for a file must come before its loadSync, and an instance carries one file at a time between the
 * two calls.
 */
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureLoaderInfo;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

/** {@link AssetLoader} for {@link Texture} instances that keeps the pixels at half size through {@link MiniFileTextureData},
 * while the texture reports the unscaled size, as {@link MiniTextureAtlasLoader} assumes. */
public class MiniTextureLoader extends AsynchronousAssetLoader<Texture, TextureParameter> {
	/** The pixel scale of the textures; MiniTextureAtlasLoader's default scale, whose UV math relies on it. */
	static final float SCALE = 0.5f;
	/**
	 * Carries the data and any texture to reload from loadAsync to loadSync; a second loadAsync
	 * before the first loadSync would overwrite it.
	 */
	TextureLoaderInfo info = new TextureLoaderInfo();

	public MiniTextureLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
		info.filename = fileName;
		// Without caller-supplied textureData, the pixels come from the file and are wrapped at
		// SCALE; with no parameter at all, format stays null and no mipmaps are made.
		if (parameter == null || parameter.textureData == null) {
			Pixmap.Format format = null;
			boolean genMipMaps = false;
			info.texture = null;
			if (parameter != null) {
				format = parameter.format;
				genMipMaps = parameter.genMipMaps;
				info.texture = parameter.texture;
			}
			info.data = new MiniFileTextureData(file, new Pixmap(file), format, genMipMaps, SCALE);
		} else {
			// Caller-supplied data is used as given and is not scaled to SCALE.
			info.data = parameter.textureData;
			info.texture = parameter.texture;
		}
		// Preparing here keeps that work out of loadSync; data that is already prepared is not
		// prepared again.
		if (!info.data.isPrepared()) info.data.prepare();
	}

	@Override
	public Texture loadSync (AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
		if (info == null) return null;
		Texture texture = info.texture;
		// A texture passed in the parameter is reloaded in place, so existing references to it see
		// the new pixels.
		if (texture != null) {
			texture.load(info.data);
		} else {
			texture = new Texture(info.data);
		}
		// Without a parameter the texture keeps its default filter and wrap.
		if (parameter != null) {
			texture.setFilter(parameter.minFilter, parameter.magFilter);
			texture.setWrap(parameter.wrapU, parameter.wrapV);
		}
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, TextureParameter parameter) {
		// Null tells AssetManager there is nothing to load first.
		return null;
	}
}
