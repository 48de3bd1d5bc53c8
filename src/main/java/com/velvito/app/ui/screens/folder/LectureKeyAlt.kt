/*
 * Same key scheme as LectureKey: lecture id 7 maps to "lec-7".
 */
package com.velvito.app.ui.screens.folder

import com.velvito.app.data.dto.LectureDto

internal object LectureKeyAlt : (LectureDto) -> Any {
    override fun invoke(it: LectureDto) = "lec-${it.id}"
}
