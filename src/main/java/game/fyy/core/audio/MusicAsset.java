/*
 * Holds one Music created in one of two ways: directly by load(), or through an AssetManager by
 * queuing it in loading() and collecting it in finished() once the manager is done. dispose
 * unloads it through the manager when the manager holds it, otherwise disposes it directly, and
 * clears the field either way.
 */
package game.fyy.core.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * Wraps a libGDX Music, the streamed twin of SoundAsset; calls do nothing while it is not loaded.
 */
public class MusicAsset extends Asset {
	public Music music;
	boolean loaded = false;

	public MusicAsset(String name) {
		this.name = name;
	}

	public void pauseMusic() {
		if (music != null)
			music.pause();
	}

	public void stopMusic() {
		if (music != null)
			music.stop();
	}

	@Override
	public void load() {
		if (loaded)
			return;
		// A failure is only printed and loaded is still set, so music stays null and the pause and
		// stop calls do nothing.
		try {
			music = Gdx.audio.newMusic(Gdx.files.internal(name));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loaded = true;
	}

	@Override
	public void loading(AssetManager manager) {
		// Queues the file only when the manager does not already hold it.
		if (!manager.isLoaded(name, Music.class))
			manager.load(name, Music.class);
	}

	@Override
	public void finished(AssetManager manager) {
		// If the manager has not loaded the file, music keeps its earlier value.
		if (manager.isLoaded(name))
			music = manager.get(name, Music.class);
	}

	@Override
	public void dispose(AssetManager manager) {
		if (music != null) {
			if (manager != null && manager.isLoaded(name))
				manager.unload(name);
			else
				music.dispose();
			music = null;
			// Resetting the flag lets load() create the music again.
			loaded = false;
		}
	}
}
