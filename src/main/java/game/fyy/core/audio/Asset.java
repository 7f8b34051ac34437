/*
 * Base type for named audio assets: subclasses load themselves directly or through an
 * AssetManager, and the static factories create sound and music assets from a path.
 */
package game.fyy.core.audio;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {
	String name;
	public Asset(){}
	public String getName(){return name;}
	public abstract void load();
	public abstract void loading(AssetManager manager);
	public abstract void finished(AssetManager manager);
	public static SoundAsset registerSoundAsset(String name){
		return new SoundAsset(name);
	}
	public static MusicAsset registerMusicAsset(String name){
		return new MusicAsset(name);
	}
	public abstract void dispose(AssetManager manager);
	
}
