/*
 * Maps an RSS document onto rss > channel > item objects with title, link, categories and picture
 * URL. Every element is optional and strict is false, so unknown tags are skipped and absent ones
 * leave fields null instead of failing the parse. getFeed() is the only way to reach the items
 * from outside.
 */
package com.jalvonex.jovempan.data.network.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * The root "rss" element of a news feed (RSS 2.0), parsed with the Simple XML framework.
 */
@Root(name = "rss", strict = false)
public class FeedNewsResponse implements Serializable {

    /**
     * If the feed has no channel element, this stays null and getFeed() returns null.
     */
    @Element(name = "channel", required = false)
    private Channel channel;

    /**
     * The news items in feed order, or null when the feed has no channel or no items.
     */
    public List<Channel.Item> getFeed() {
        return channel != null ? channel.items : null;
    }

    @Root(name = "channel", strict = false)
    public static class Channel implements Serializable {

        /**
         * inline means the item elements sit directly under channel with no wrapping list element;
         * each item becomes one entry, in document order.
         */
        @ElementList(inline = true, entry = "item", required = false)
        private List<Item> items;

        @Root(name = "item", strict = false)
        public static class Item implements Serializable {

            @Element(name = "title", required = false)
            private String title;

            @Element(name = "link", required = false)
            private String link;

            /**
             * An item may carry several category elements; each one becomes a Category, and the
             * list is null when there are none.
             */
            @ElementList(inline = true, entry = "category", required = false)
            private List<Category> categories;

            /**
             * The "url" attribute of the item's picture: <media:content url="the url"/>
             */
            @Attribute(name = "url", required = false)
            @Path("content")
            private String imgUrl;

            public String getTitle() {
                return title;
            }

            public String getLink() {
                return link;
            }

            public List<Category> getCategories() {
                return categories;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            @Root(name = "category", strict = false)
            public static class Category implements Serializable {

                /**
                 * Holds the element's text content, for example "Esportes" from
                 * <category>Esportes</category>.
                 */
                @Text(required = false)
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
