package com.valtarex.model

import java.io.Serializable

/**
 * 节奏分数
 */
data class EBRhythmScore(
    var event: String = "EB_RhythmUpdateScore",
    var musicId: String,
    var score: Int
) : Serializable
