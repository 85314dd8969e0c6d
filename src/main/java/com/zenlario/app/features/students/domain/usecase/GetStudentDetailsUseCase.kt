/*
 * Fetches one student by id by passing the id straight to the repository and returning its
 * ResultWrapper unchanged, so callers handle success and failure.
 */
package com.zenlario.app.features.students.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.students.domain.repository.StudentEntity
import com.zenlario.app.features.students.domain.repository.StudentsRepository

class GetStudentDetailsUseCase(private val repository: StudentsRepository) {
    /**
     * As a suspend operator invoke, callers write useCase(id) from inside a coroutine.
     */
    suspend operator fun invoke(id: String): ResultWrapper<StudentEntity> {
        return repository.getStudentDetails(id)
    }
}
