package com.jalvonex.jovempan.data.network.model.podcast;

import java.io.Serializable;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;
import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * This will be used for other image tags that don't include the "url" element. like this:
 * <image href="image_url"/>
 * <p>
 * They will be passed in this img url for usage
 * <p>
 * <p>
 * A normal one would look like this:
 * <image>
 * <url>the url</url>
 * </image>
 */
@Root(strict = false)
@Convert(value = PodcastImageModel.ImageConverter.class)
public class PodcastImageModel implements Serializable {

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Custom reader so both image shapes land in imageURL. An "href" attribute wins, and the
     * children are then not read. Otherwise every child is walked and the last "url" child is
     * kept. imageURL stays null when neither exists.
     */
    static class ImageConverter implements Converter<PodcastImageModel> {
        @Override
        public PodcastImageModel read(InputNode node) throws Exception {
            PodcastImageModel image = new PodcastImageModel();

            InputNode attr = node.getAttribute("href");
            if (attr != null) {
                image.imageURL = attr.getValue();
            } else {
                InputNode next = node.getNext();
                while (next != null) {
                    String name = next.getName();
                    if (name != null && name.equals("url")) {
                        image.imageURL = next.getValue();
                    }
                    // getNext on the parent returns its next child, and null after the last one.
                    next = node.getNext();
                }
            }

            return image;
        }

        /**
         * Writing outputs nothing for the value.
         */
        @Override
        public void write(OutputNode node, PodcastImageModel value) throws Exception {
            /* nothing to do */
        }
    }
}
