/*
 * Declares suspend operations for listing, adding, editing and deleting students, and for seats,
 * payments, check-in and attendance history. Every member except toggleBlock returns a
 * ResultWrapper, so callers handle failure from the returned value. toggleBlock instead returns a
 * StudentActionResponse directly.
 */
package com.zenlario.app.features.students.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.EditStudentRequest
import com.zenlario.app.core.network.SeatMapResponse
import com.zenlario.app.core.network.SeatQrResponse
import com.zenlario.app.core.network.StudentActionResponse
import com.zenlario.app.core.network.StudentAttendanceHistoryResponse

interface StudentsRepository {
    /**
     * Both list calls default forceRefresh to false, so callers must pass true explicitly to ask
     * for a refresh.
     */
    suspend fun getStudents(forceRefresh: Boolean = false): ResultWrapper<List<StudentEntity>>
    suspend fun getSeatMap(forceRefresh: Boolean = false): ResultWrapper<SeatMapResponse>
    suspend fun getStudentDetails(id: String): ResultWrapper<StudentEntity>
    suspend fun addStudent(student: StudentEntity): ResultWrapper<Unit>
    suspend fun updateStudentStatus(id: String, status: String): ResultWrapper<Unit>
    suspend fun editStudent(
        studentId: String,
        request: EditStudentRequest
    ): ResultWrapper<Unit>

    suspend fun deleteStudent(studentId: String): ResultWrapper<Unit>
    /**
     * Seat numbers are Int here and in assignSeat, while StudentEntity.seatNumber is a String, so
     * callers convert between the two.
     */
    suspend fun getSeatQr(seatNumber: Int): ResultWrapper<SeatQrResponse>
    suspend fun resetStudentDevice(studentId: String): ResultWrapper<Unit>
    suspend fun releaseSeat(studentId: String): ResultWrapper<Unit>
    suspend fun payStudent(studentId: String, renewalMode: String): ResultWrapper<Unit>
    suspend fun checkInStudent(studentId: String): ResultWrapper<Unit>
    suspend fun checkOutStudent(studentId: String): ResultWrapper<Unit>
    suspend fun assignSeat(studentId: String, seatNumber: Int): ResultWrapper<Unit>
    suspend fun getStudentAttendanceHistory(studentId: String, filter: String = "30days"): ResultWrapper<StudentAttendanceHistoryResponse>
    suspend fun toggleBlock(studentId: String): StudentActionResponse
}
