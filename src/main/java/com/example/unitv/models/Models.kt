/*
 * Plain data holders that Gson fills from the panel's answers, and that DiskCache writes to and
 * reads back from its files with default naming. Renaming a field therefore changes both the wire
 * mapping and the keys of files already saved.
 */
package com.example.unitv.models

/** The panel's answer with no action (RetrofitClient maps names to snake_case). */
data class UserInfoResponse(val userInfo: UserInfo?)

data class UserInfo(val username: String?)

data class LiveCategory(val categoryId: String, val categoryName: String)

data class LiveStream(val streamId: Int, val name: String, val categoryId: String)

data class VodCategory(val categoryId: String, val categoryName: String)

data class VodStream(val streamId: Int, val name: String, val categoryId: String)

data class Series(val seriesId: Int, val name: String, val categoryId: String, val categoryName: String?)

data class SeriesCategory(val categoryId: String, val categoryName: String, val parentId: Int)
