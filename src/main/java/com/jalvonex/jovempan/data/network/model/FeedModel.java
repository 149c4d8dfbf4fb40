package com.jalvonex.jovempan.data.network.model;

public class FeedModel implements java.io.Serializable {
}
