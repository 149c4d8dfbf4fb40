package com.jalvonex.jovempan.data.network.model.podcast;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import timber.log.Timber;

/**
 * The root "rss" element of a podcast feed, parsed with the Simple XML framework.
 */
@Root(name = "rss", strict = false)
public class PodcastChannelResponse implements Serializable {

    /**
     * All the root info of this feed
     */
    @Element(name = "channel")
    public Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public String getChannelTitle() {
        return channel != null ? channel.getTitle() : "";
    }

    public String getChannelDescription() {
        return channel != null ? channel.getDescription() : "";
    }

    /**
     * Returns the first image, in feed order, whose URL is non-empty, so "href" images and "url"
     * images count alike. Returns null when the channel is missing or no image has a URL.
     */
    public String getImageUrl() {
        if (channel != null && channel.getImagesList() != null && !channel.getImagesList().isEmpty()) {
            for (PodcastImageModel podcastImageModel : channel.getImagesList()) {
                if (podcastImageModel.getImageURL() != null && !podcastImageModel.getImageURL().isEmpty())
                    return podcastImageModel.getImageURL();
            }
        }
        return null;
    }

    /**
     * May be null, either because there is no channel or because the feed has no item elements.
     */
    public List<Channel.Item> getChannelList() {
        return channel != null ? channel.getList() : null;
    }

    /**
     * The "channel" element nested inside the "rss" root element.
     * <p>
     * This is how the response looks like:
     * <rss>
     * <channel>
     * the info here
     * </channel>
     * </rss>
     * <p>
     * The channel can have images, title, description and the items list.
     */
    @Root(name = "channel", strict = false)
    public static class Channel implements Serializable {

        /**
         * Image elements of the channel, either with a "url" child or an "href" attribute.
         */
        @ElementList(inline = true, entry = "image", required = false)
        private List<PodcastImageModel> imagesList;

        /**
         * The "title" element inside the "channel" tag
         */
        @Path("title")
        @Text(required = false)
        public String title = "";

        /**
         * The "description" element inside the "channel" tag
         */
        @Path("description")
        @Text(required = false)
        public String description = "";

        /**
         * Collects every "item" element directly under the channel, in feed order.
         */
        @ElementList(inline = true, entry = "item", required = false)
        List<Item> list;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public List<PodcastImageModel> getImagesList() {
            return imagesList;
        }

        public List<Item> getList() {
            return list;
        }

        /**
         * Items are the podcast episodes inside the feed.
         */
        @Root(strict = false)
        public static class Item implements Serializable {

            /**
             * Path "pubDate" it's the date the podcast is published
             */
            @Path("pubDate")
            @Text(required = false)
            public String pubDate;

            /**
             * The "title" element inside the "item" tag
             */
            @Path("title")
            @Text(required = false)
            public String title = "";

            /**
             * The "url" attribute of the enclosure tag in the XML file
             * <p>
             * <enclosure url="the url">
             */
            @Attribute(name = "url", required = false)
            @Path("enclosure")
            public String enclosureUrl = "";

            /**
             * This needs to be presented as element because its in a namespace scope. so the prefix is the same present in the namespace
             */
            @Element(required = false)
            @Namespace(prefix = "itunes")
            public String duration = "";

            /**
             * Not parsed from the item, set from outside.
             */
            private String image_url;

            /**
             * Not parsed from the item, set from outside.
             */
            private String channel_title;

            public String getTitle() {
                return title;
            }

            public String getMediaUrl() {
                return enclosureUrl;
            }

            /**
             * Null until setImageUrl is called, since parsing never fills it.
             */
            public String getImageUrl() {
                return image_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setImageUrl(String url) {
                this.image_url = url;
            }

            /**
             * Parses the itunes duration into milliseconds. "1:02:03" gives 3,600,000 + 120,000 +
             * 3,000 = 3,723,000, and "45:30" is padded to 0:45:30 and gives 2,730,000. Empty or
             * non-numeric input gives 0.
             */
            public long getTotalDuration() {
                if (duration == null || duration.isEmpty()) return 0;

                String[] timeString = duration.split(":");

                List<Integer> timeValues;
                // A duration made only of colons splits into no parts, so this guard returns 0 for
                // it.
                if (timeString.length > 0) {
                    int hoursAndMinutes;
                    int seconds;
                    try {
                        timeValues = new ArrayList<>();
                        for (String aTimeString : timeString) {
                            timeValues.add(Integer.parseInt(aTimeString));
                        }

                        // pad missing leading parts so there are always hours, minutes and seconds
                        while (timeValues.size() < 3) {
                            timeValues.add(0, 0);
                        }

                        // After padding, only the first three parts are read.
                        hoursAndMinutes = (timeValues.get(0) * 3600000) + (timeValues.get(1) * 60000);
                        seconds = timeValues.get(2);
                    } catch (NumberFormatException e) {
                        Timber.e(e);
                        return 0;
                    }
                    return hoursAndMinutes + seconds * 1000;
                }

                return 0;
            }

            /**
             * Day and month names are matched in English, as feeds write them, and input that
             * doesn't parse yields "". The result is all numeric, as day | month | year.
             */
            public String getFormattedDate() {
                if (pubDate == null || pubDate.isEmpty()) return "";

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

                Date date;
                try {
                    date = simpleDateFormat.parse(pubDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }

                SimpleDateFormat s = new SimpleDateFormat("dd | MM | yyyy", Locale.getDefault());
                return s.format(date);
            }

            public void setChannelTitle(String channel_title) {
                this.channel_title = channel_title;
            }

            public String getChannelTitle() {
                return channel_title;
            }
        }
    }
}
