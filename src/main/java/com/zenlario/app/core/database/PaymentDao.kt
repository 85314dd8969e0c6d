/*
 * Room DAO for the payments table. Reads return rows newest-first by updatedAtLocal, either once
 * or as a Flow that re-emits when the table changes. Inserts overwrite any row with the same
 * localId.
 */
package com.zenlario.app.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface PaymentDao {
    @Query("SELECT * FROM payments ORDER BY updatedAtLocal DESC")
    suspend fun getPayments(): List<PaymentLocalEntity>

    @Query("SELECT * FROM payments ORDER BY updatedAtLocal DESC")
    fun getPaymentsFlow(): Flow<List<PaymentLocalEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayment(payment: PaymentLocalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayments(payments: List<PaymentLocalEntity>)

    @Query("DELETE FROM payments WHERE localId NOT IN (:serverIds)")
    suspend fun deleteNotIn(serverIds: List<String>)

    @Query("DELETE FROM payments")
    suspend fun clearAll()

    /**
     * Makes the table equal the given list in one transaction. All rows are upserted first, then
     * every localId not in the list is deleted; for example, [a,b] on a table holding a,c leaves
     * a,b. An empty list clears the table.
     */
    @Transaction
    suspend fun replaceAll(payments: List<PaymentLocalEntity>) {
        if (payments.isEmpty()) clearAll() else {
            insertPayments(payments)
            deleteNotIn(payments.map { it.localId })
        }
    }
}
