/*
 * Root of an XML channel document. Each item element directly under channel becomes one
 * AffiliateModel in items, and other elements are ignored.
 */
package com.jalvonex.jovempan.data.network.model.affiliates;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "channel", strict = false)
public class AffiliatesResponse {

    @ElementList(inline = true, entry = "item")
    private List<AffiliateModel> items;

    public List<AffiliateModel> getItems() {
        return items;
    }
}
