/*
 * Names the two kinds of media track: audio and video.
 */
package album.process

enum class TrackType { AUDIO, VIDEO }
