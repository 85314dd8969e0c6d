package com.zenlario.stubs

/** Every area's routes; each area keeps its handlers in its own file. */
fun StubServer.registerAll() {
    studentRoutes()
    // First: the full GET dashboard answers before CoreRoutes' sync-pass one.
    dashboardRoutes()
    coreRoutes()
    authRoutes()
    attendancePaymentsRoutes()
    settingsRoutes()
    seatMapRoutes()
    gymRoutes()
    adminRoutes()
    notificationRoutes()
    workspaceRoutes()
}
