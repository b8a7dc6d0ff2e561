package com.valtarex.model

import java.io.Serializable

/** A file chosen from the cloud drive for a live room (EBLiveDropBoxFile carries a list of them). */
class LiveDropBoxFileModel : Serializable
