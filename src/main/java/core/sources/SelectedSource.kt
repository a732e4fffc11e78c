package core.sources

/** A source ticked for the magazine: the id of the source, or of the one section of it that was chosen. */
class SelectedSource(val remoteId: String)
