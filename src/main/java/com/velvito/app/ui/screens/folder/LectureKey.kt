/*
 * Gives lecture id 7 the list key "lec-7", distinct from "pdf-7".
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.LectureDto

internal object LectureKey : (LectureDto) -> Any {
    override fun invoke(it: LectureDto) = "lec-${it.id}"
}
