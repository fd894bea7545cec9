/*
 * Serves every key under lists in stubs/panel.json as its JSON answer and answers a request with
 * no action with an empty user_info. Pairs in changes are added last, so they override either. An
 * action with no entry makes getValue throw inside the dispatcher.
 */
package com.example.unitv

import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File

/** A panel with the lists of stubs/panel.json; [changes] replace answers by action. */
fun panel(vararg changes: Pair<String?, MockResponse>): MockWebServer = MockWebServer().apply {
    val lists = JsonParser.parseString(File("stubs/panel.json").readText()).asJsonObject["lists"].asJsonObject
    val answers = lists.keySet().associateWith { MockResponse().setBody(lists[it].toString()) } +
        (null to MockResponse().setBody("""{"user_info":{}}""")) + changes
    setDispatcher(object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) = answers.getValue(request.requestUrl.queryParameter("action"))
    })
    start()
}
