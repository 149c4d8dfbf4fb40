/*
 * Declares an activity that adds nothing to ActivityBase.
 */
package com.brideria.radiostreams;

import Base.ActivityBase;

public class VideoStream extends ActivityBase {
}
