/*
 * Loads a Spine JSON skeleton through the AssetManager. getDependencies names the texture atlas,
 * so the manager loads it first; loadSync then reads the JSON against that atlas, scaling by the
 * parameter and putting a name prefix in front of every region and mesh path. Both steps use
 * atlasPath, so the atlas fetched in loadSync is always the one that was declared.
 */
package game.fyy.core.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * AssetManager loader for Spine JSON skeletons. The atlas is the same path with ".atlas", or
 * SkeletonDataParameter.atlasfile, loaded as a TextureAtlas dependency; with atlasPrefix every
 * region is looked up as prefix + name in that atlas.
 */
public class SkeletonDataLoader extends AsynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {

    public SkeletonDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Nothing runs off the render thread; all reading happens in loadSync.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
        // Succeeds because the same path was returned by getDependencies and is already loaded.
        TextureAtlas atlas = manager.get(atlasPath(fileName, parameter), TextureAtlas.class);
        // No parameter, or no prefix, gives an empty prefix, so paths are used unchanged.
        final String prefix = parameter == null || parameter.atlasPrefix == null ? "" : parameter.atlasPrefix;
        SkeletonJson json = new SkeletonJson(new AtlasAttachmentLoader(atlas) {
            @Override
            public RegionAttachment newRegionAttachment(Skin skin, String name, String path) {
                // With prefix "hero/", an attachment path "arm" is looked up as "hero/arm".
                return super.newRegionAttachment(skin, name, prefix + path);
            }

            @Override
            public MeshAttachment newMeshAttachment(Skin skin, String name, String path) {
                return super.newMeshAttachment(skin, name, prefix + path);
            }
        });
        // Without a parameter, SkeletonJson keeps its default scale of 1.
        if (parameter != null) json.setScale(parameter.scale);
        return json.readSkeletonData(file);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        dependencies.add(new AssetDescriptor<TextureAtlas>(atlasPath(fileName, parameter), TextureAtlas.class));
        return dependencies;
    }

    private static String atlasPath(String fileName, SkeletonDataParameter parameter) {
        if (parameter != null && parameter.atlasfile != null) return parameter.atlasfile;
        // The part before the last dot is kept, e.g. "spine/hero.json" gives "spine/hero.atlas".
        // The name must contain a dot, and that dot must be in the file name itself, unless
        // atlasfile is given.
        return fileName.substring(0, fileName.lastIndexOf('.')) + ".atlas";
    }

    public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
        public float scale;
        public String atlasfile;
        public String atlasPrefix;

        /**
         * The scale is required; atlasfile and atlasPrefix stay null until set.
         */
        public SkeletonDataParameter(float scale) {
            this.scale = scale;
        }
    }
}
