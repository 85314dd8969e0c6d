/*
 * Loads the student list by passing the refresh flag straight to the repository and returning its
 * ResultWrapper unchanged.
 */
package com.zenlario.app.features.students.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.students.domain.repository.StudentEntity
import com.zenlario.app.features.students.domain.repository.StudentsRepository

class GetStudentsListUseCase(private val repository: StudentsRepository) {
    /**
     * forceRefresh defaults to false, so a bare useCase() call asks the repository with false.
     */
    suspend operator fun invoke(forceRefresh: Boolean = false): ResultWrapper<List<StudentEntity>> {
        return repository.getStudents(forceRefresh)
    }
}
