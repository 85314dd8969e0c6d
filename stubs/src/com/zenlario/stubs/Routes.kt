package com.zenlario.stubs

/** Every area's routes; each area keeps its handlers in its own file. */
fun StubServer.registerAll() {
    coreRoutes()
    authRoutes()
    adminRoutes()
}
