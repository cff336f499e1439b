package com.melvedex.model;

/**
 * One item of the video podcast feed: the same fields as an audio item, the video's url being
 * kept as its audio link.
 */
public class PoadcastVideo extends PoadcastAudio {

}
