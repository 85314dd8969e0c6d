/*
 * Declares the Retrofit endpoints for students, the seat map and a student's attendance history.
 * Each call is a suspend function, so it must run inside a coroutine, and it returns the parsed
 * body directly. Retrofit leaves null @Query arguments out of the URL, so getStudents sends only
 * the filters and paging values it is given. Every POST call returns StudentActionResponse.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface StudentsApiService {

    // ── Students ──────────────────────────────────────────────────────

    @GET("students")
    suspend fun getStudents(
        @Query("search") search: String? = null,
        @Query("filter") filter: String? = null,
        @Query("payment_filter") paymentFilter: String? = null,
        @Query("shift_filter") shiftFilter: String? = null,
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null
    ): StudentsResponse

    /**
     * Retrofit fills {id} from studentId and URL-encodes it before inserting it.
     */
    @GET("students/{id}")
    suspend fun getStudentById(@Path("id") studentId: String): StudentDetailResponse

    /**
     * The body carries renewal_mode and remember_choice, which default to continue and false in
     * StudentPayRequest.
     */
    @POST("students/{id}/pay")
    suspend fun payStudent(@Path("id") studentId: String, @Body request: StudentPayRequest): StudentActionResponse

    /**
     * Sends no body, only the id in the path.
     */
    @POST("students/{id}/toggle-block")
    suspend fun toggleBlockStudent(@Path("id") studentId: String): StudentActionResponse

    @POST("students/add")
    suspend fun addStudent(@Body request: AddStudentRequest): StudentActionResponse

    @POST("students/{id}/edit")
    suspend fun editStudent(@Path("id") studentId: String, @Body request: EditStudentRequest): StudentActionResponse

    @POST("students/{id}/reset-device")
    suspend fun resetStudentDevice(@Path("id") studentId: String): StudentActionResponse

    @POST("students/{id}/delete")
    suspend fun deleteStudent(@Path("id") studentId: String): StudentActionResponse

    // ── Seat Map ──────────────────────────────────────────────────────

    @GET("seatmap")
    suspend fun getSeatMap(): SeatMapResponse

    /**
     * Unlike the student calls, assignment and release pass their identifiers in the request body
     * instead of the path.
     */
    @POST("seatmap/assign")
    suspend fun assignSeat(@Body request: AssignSeatRequest): StudentActionResponse

    @POST("seatmap/release")
    suspend fun releaseSeat(@Body request: ReleaseSeatRequest): StudentActionResponse

    /**
     * Takes seatNumber as an Int, while StudentDto.seat_number is a String, so callers must
     * convert it first.
     */
    @GET("seatmap/qr/{seat_number}")
    suspend fun getSeatQr(@Path("seat_number") seatNumber: Int): SeatQrResponse

    // ── Student Attendance ────────────────────────────────────────────

    @GET("student/{student_id}/attendance")
    suspend fun getStudentAttendance(
        @Path("student_id") studentId: String,
        @Query("filter") filter: String = "month"
    ): StudentAttendanceHistoryResponse
}
