package flipboard.model.flapresponse

import flipboard.service.Section

/** The boards the server suggests to the user. */
class RecommendedBoards(val boards: List<Section>)
