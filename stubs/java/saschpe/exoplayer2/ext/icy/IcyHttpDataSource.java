// A stand-in for IcyHttpDataSource of the exoplayer2-ext-icy library (not served). It reads no ICY
// blocks itself: it hands on to ExoPlayer 2.14.2's own ICY support, which asks the server for
// "Icy-MetaData: 1", takes the blocks out of the stream and reports each as an IcyInfo entry to a
// MetadataOutput, and turns those entries into IcyMetadata for a listener.
package saschpe.exoplayer2.ext.icy;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

public final class IcyHttpDataSource {

    private IcyHttpDataSource() {
    }

    public interface IcyMetadataListener {
        void onIcyMetaData(IcyMetadata icyMetadata);
    }

    /**
     * An output for the player's metadata that passes on each ICY block's stream title.
     */
    public static MetadataOutput metadataOutput(IcyMetadataListener listener) {
        return metadata -> {
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                if (entry instanceof IcyInfo) {
                    listener.onIcyMetaData(new IcyMetadata(((IcyInfo) entry).title));
                }
            }
        };
    }

    /**
     * One ICY metadata block; the stream title is null when the block had none.
     */
    public static final class IcyMetadata {
        private final String streamTitle;

        IcyMetadata(String streamTitle) {
            this.streamTitle = streamTitle;
        }

        public String getStreamTitle() {
            return streamTitle;
        }
    }
}
