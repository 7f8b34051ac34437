/*
 * Extends libGDX's AssetManager so that a load call returns silently, without queuing, when the
 * file is already loaded or the resolver cannot find it. unload likewise ignores files that are
 * not loaded. The loadImmediately variants queue one file and then call finishLoading, which
 * blocks until everything in the queue has loaded, not just that file.
 */
package game.fyy.core.util;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

public class MAssetManager extends AssetManager{

	public MAssetManager() {
		super();
	}

	public MAssetManager(FileHandleResolver resolver) {
		super(resolver);
	}

	public MAssetManager(FileHandleResolver resolver, boolean defaultLoaders) {
		super(resolver, defaultLoaders);
	}
	
	@Override
	public synchronized <T> void load(String fileName, Class<T> type) {
		if(isLoaded(fileName)) return ;
		if(!getFileHandleResolver().resolve(fileName).exists()) return;
		super.load(fileName, type);
	}
	
	@Override
	public synchronized <T> void load(String fileName, Class<T> type,
			AssetLoaderParameters<T> parameter) {
		if(isLoaded(fileName)) return ;
		if(!getFileHandleResolver().resolve(fileName).exists()) return;
		super.load(fileName, type, parameter);
	}
	
	@Override
	public synchronized void unload(String fileName) {
		if(isLoaded(fileName))
			super.unload(fileName);
	}
	
	/**
	 * 加载完成之前，一直阻塞
	 */
	public <T> void loadImmediately(String fileName, Class<T> type) {
		if(isLoaded(fileName)) return ;
		if(!getFileHandleResolver().resolve(fileName).exists()){
			return;
		}
		super.load(fileName, type);
		finishLoading();
	}
	
	/**
	 * 加载完成之前，一直阻塞
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public <T> void loadImmediately(String fileName, Class<T> type, AssetLoaderParameters parameters){
		if(isLoaded(fileName)) return ;
		if(!getFileHandleResolver().resolve(fileName).exists()){
			return;
		}
		super.load(fileName, type, parameters);
		finishLoading();
	}

}
