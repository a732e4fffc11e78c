package flipboard.gui

/**
 * Marker interface without members.
 */
interface ContentMarker {
}
