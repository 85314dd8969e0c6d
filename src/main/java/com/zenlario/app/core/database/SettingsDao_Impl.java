/*
 * Stores and reads the settings record of a single SQLite table, library_settings, through Room.
 * Writes replace whole rows with INSERT OR REPLACE, and clearAll deletes every row. Both read
 * paths fetch only the row whose localId is 'library_settings_singleton': one reads it once, the
 * other returns a Flow that re-runs the query whenever the table changes. Every write runs inside
 * an explicit transaction on Room's coroutine helpers. Both readers map cursor columns, by name,
 * into the 27-argument SettingsLocalEntity constructor, turning stored integers into booleans and
 * the syncStatus text into a SyncStatus through the shared Converters instance.
 */
package com.zenlario.app.core.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no per-call state. The database handle, the insertion adapter, the delete statement and
 * the converter are built once and reused by every call. Each public method returns Object and
 * takes a Continuation because it is the Java form of a Kotlin suspending function, completed
 * through CoroutinesRoom.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SettingsDao_Impl implements SettingsDao {
  // Database every statement runs against. It also supplies the transactions used by the writes
  // and the table-change tracking that drives getSettingsFlow.
  private final RoomDatabase __db;

  // Reused for every insertSettings call. It binds the entity's 27 properties to the positional
  // placeholders of the INSERT OR REPLACE statement built in createQuery.
  private final EntityInsertionAdapter<SettingsLocalEntity> __insertionAdapterOfSettingsLocalEntity;

  // Converts SyncStatus to and from the text stored in the syncStatus column. It is created here
  // rather than obtained from the database, which matches getRequiredConverters returning an empty
  // list.
  private final Converters __converters = new Converters();

  // Compiled DELETE shared across clearAll calls. Each use must acquire it and later release it,
  // so concurrent callers do not bind or run the same statement object at once.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSettingsLocalEntity = new EntityInsertionAdapter<SettingsLocalEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes what each bind index below means: index 1 is localId, 3 is
        // libraryName and 27 is updatedAtLocal. OR REPLACE means a new row that clashes with an
        // existing row on a primary or unique key deletes the old row and writes the new one. A
        // repeated insert therefore overwrites every column instead of failing.
        return "INSERT OR REPLACE INTO `library_settings` (`localId`,`remoteId`,`libraryName`,`ownerName`,`latitude`,`longitude`,`allowedRadius`,`monthlyFee`,`gracePeriod`,`studentRenewalMode`,`totalSeats`,`enableFeeReminders`,`enableSeatReleaseAlerts`,`enableAdmissionExpiryAlerts`,`shiftsJson`,`supportEmail`,`supportPhone`,`supportWhatsapp`,`supportWebsite`,`supportMessage`,`supportEnabled`,`gateQrToken`,`workspaceType`,`bedsPerRoom`,`syncStatus`,`updatedAt`,`updatedAtLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SettingsLocalEntity entity) {
        // Nullable text and boxed number properties are bound as SQL NULL when absent, because the
        // typed bind methods need a real value.
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLocalId());
        }
        if (entity.getRemoteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRemoteId());
        }
        if (entity.getWorkspaceName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getWorkspaceName());
        }
        if (entity.getOwnerName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOwnerName());
        }
        // Latitude and longitude are boxed Doubles, so a missing location is stored as NULL rather
        // than 0.0. The readers keep that distinction.
        if (entity.getLatitude() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getLongitude());
        }
        // allowedRadius, monthlyFee and gracePeriod are primitives. They are always bound directly
        // and never stored as NULL; an unset value goes in as 0 or 0.0.
        statement.bindLong(7, entity.getAllowedRadius());
        statement.bindDouble(8, entity.getMonthlyFee());
        statement.bindLong(9, entity.getGracePeriod());
        if (entity.getStudentRenewalMode() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getStudentRenewalMode());
        }
        statement.bindLong(11, entity.getTotalSeats());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // readers treat any nonzero value as true.
        final int _tmp = entity.getEnableFeeReminders() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getEnableSeatReleaseAlerts() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.getEnableAdmissionExpiryAlerts() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        if (entity.getShiftsJson() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getShiftsJson());
        }
        if (entity.getSupportEmail() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getSupportEmail());
        }
        if (entity.getSupportPhone() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getSupportPhone());
        }
        if (entity.getSupportWhatsapp() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSupportWhatsapp());
        }
        if (entity.getSupportWebsite() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSupportWebsite());
        }
        if (entity.getSupportMessage() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getSupportMessage());
        }
        // The supportEnabled flag uses the same 1/0 encoding as the three alert flags above.
        final int _tmp_3 = entity.getSupportEnabled() ? 1 : 0;
        statement.bindLong(21, _tmp_3);
        if (entity.getGateQrToken() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getGateQrToken());
        }
        if (entity.getWorkspaceType() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getWorkspaceType());
        }
        // bedsPerRoom is a primitive int, so it is always bound and can never be NULL.
        statement.bindLong(24, entity.getBedsPerRoom());
        // The sync status is stored as whatever string fromSyncStatus returns. If that converter
        // returns null, the column gets NULL, and toSyncStatus later receives null for it.
        final String _tmp_4 = __converters.fromSyncStatus(entity.getSyncStatus());
        if (_tmp_4 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_4);
        }
        // Both timestamps are stored as plain longs. No conversion is applied, so 0 or a negative
        // value is stored unchanged.
        statement.bindLong(26, entity.getUpdatedAt());
        statement.bindLong(27, entity.getUpdatedAtLocal());
      }
    };
    // Built once and reused by every clearAll. It has no WHERE clause, so it removes every row in
    // library_settings, including any stored under a localId other than the singleton id.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM library_settings";
        return _query;
      }
    };
  }

  // Runs the insert on Room's transaction-aware coroutine path (the true argument). Callers
  // suspend until the row is written or the insert throws.
  @Override
  public Object insertSettings(final SettingsLocalEntity settings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the write all-or-nothing. If insert throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSettingsLocalEntity.insert(settings);
          // Marking the transaction successful before endTransaction is what commits the write.
          // Removing this line would roll back every insert.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes all settings rows inside a transaction on the same coroutine path as insertSettings.
  // Collectors of getSettingsFlow then receive null.
  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction and released in the outer finally
        // block. It is therefore returned to the shared holder even when beginTransaction, the
        // delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded. Clearing an already empty table still
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a cold Flow that emits the current singleton row, or null when it is absent. The Flow
  // emits again after any write to library_settings, such as insertSettings or clearAll.
  @Override
  public Flow<SettingsLocalEntity> getSettingsFlow() {
    // The id is part of the SQL text itself. Only a row saved with localId
    // 'library_settings_singleton' is ever returned; rows saved under any other localId are stored
    // but never read by this class.
    final String _sql = "SELECT * FROM library_settings WHERE localId = 'library_settings_singleton'";
    // The argument count is zero because the query has no placeholders. The same acquired
    // statement is reused for every re-run of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's invalidations should re-run the Callable. The
    // false argument means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"library_settings"}, new Callable<SettingsLocalEntity>() {
      @Override
      @Nullable
      public SettingsLocalEntity call() throws Exception {
        // Each emission opens a new cursor with no cancellation signal. The cursor is closed in
        // the finally block even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, so the physical column order does
          // not matter. A missing column throws here instead of yielding a bad index.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          // The entity's workspaceName property is read from the libraryName column, matching bind
          // position 3 of the insert.
          final int _cursorIndexOfWorkspaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryName");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAllowedRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedRadius");
          final int _cursorIndexOfMonthlyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "monthlyFee");
          final int _cursorIndexOfGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "gracePeriod");
          final int _cursorIndexOfStudentRenewalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "studentRenewalMode");
          final int _cursorIndexOfTotalSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSeats");
          final int _cursorIndexOfEnableFeeReminders = CursorUtil.getColumnIndexOrThrow(_cursor, "enableFeeReminders");
          final int _cursorIndexOfEnableSeatReleaseAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSeatReleaseAlerts");
          final int _cursorIndexOfEnableAdmissionExpiryAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAdmissionExpiryAlerts");
          final int _cursorIndexOfShiftsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftsJson");
          final int _cursorIndexOfSupportEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "supportEmail");
          final int _cursorIndexOfSupportPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "supportPhone");
          final int _cursorIndexOfSupportWhatsapp = CursorUtil.getColumnIndexOrThrow(_cursor, "supportWhatsapp");
          final int _cursorIndexOfSupportWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "supportWebsite");
          final int _cursorIndexOfSupportMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "supportMessage");
          final int _cursorIndexOfSupportEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "supportEnabled");
          final int _cursorIndexOfGateQrToken = CursorUtil.getColumnIndexOrThrow(_cursor, "gateQrToken");
          final int _cursorIndexOfWorkspaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceType");
          final int _cursorIndexOfBedsPerRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "bedsPerRoom");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          final SettingsLocalEntity _result;
          // Only the first row is used. With no matching row, as after clearAll, the Flow emits
          // null.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final String _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            }
            final String _tmpWorkspaceName;
            if (_cursor.isNull(_cursorIndexOfWorkspaceName)) {
              _tmpWorkspaceName = null;
            } else {
              _tmpWorkspaceName = _cursor.getString(_cursorIndexOfWorkspaceName);
            }
            final String _tmpOwnerName;
            if (_cursor.isNull(_cursorIndexOfOwnerName)) {
              _tmpOwnerName = null;
            } else {
              _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            }
            // Reading into a boxed Double after an isNull check keeps a NULL coordinate as null
            // rather than turning it into 0.0.
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            // The primitive columns are read without a null check, so these columns are expected
            // to always hold a value. That holds for rows written by this class, which binds
            // primitives directly.
            final int _tmpAllowedRadius;
            _tmpAllowedRadius = _cursor.getInt(_cursorIndexOfAllowedRadius);
            final double _tmpMonthlyFee;
            _tmpMonthlyFee = _cursor.getDouble(_cursorIndexOfMonthlyFee);
            final int _tmpGracePeriod;
            _tmpGracePeriod = _cursor.getInt(_cursorIndexOfGracePeriod);
            final String _tmpStudentRenewalMode;
            if (_cursor.isNull(_cursorIndexOfStudentRenewalMode)) {
              _tmpStudentRenewalMode = null;
            } else {
              _tmpStudentRenewalMode = _cursor.getString(_cursorIndexOfStudentRenewalMode);
            }
            final int _tmpTotalSeats;
            _tmpTotalSeats = _cursor.getInt(_cursorIndexOfTotalSeats);
            final boolean _tmpEnableFeeReminders;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableFeeReminders);
            // Any nonzero value maps to true. For example, a stored 1 yields true and a stored 0
            // yields false, matching the encoding used in bind.
            _tmpEnableFeeReminders = _tmp != 0;
            final boolean _tmpEnableSeatReleaseAlerts;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnableSeatReleaseAlerts);
            _tmpEnableSeatReleaseAlerts = _tmp_1 != 0;
            final boolean _tmpEnableAdmissionExpiryAlerts;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableAdmissionExpiryAlerts);
            _tmpEnableAdmissionExpiryAlerts = _tmp_2 != 0;
            final String _tmpShiftsJson;
            if (_cursor.isNull(_cursorIndexOfShiftsJson)) {
              _tmpShiftsJson = null;
            } else {
              _tmpShiftsJson = _cursor.getString(_cursorIndexOfShiftsJson);
            }
            final String _tmpSupportEmail;
            if (_cursor.isNull(_cursorIndexOfSupportEmail)) {
              _tmpSupportEmail = null;
            } else {
              _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
            }
            final String _tmpSupportPhone;
            if (_cursor.isNull(_cursorIndexOfSupportPhone)) {
              _tmpSupportPhone = null;
            } else {
              _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
            }
            final String _tmpSupportWhatsapp;
            if (_cursor.isNull(_cursorIndexOfSupportWhatsapp)) {
              _tmpSupportWhatsapp = null;
            } else {
              _tmpSupportWhatsapp = _cursor.getString(_cursorIndexOfSupportWhatsapp);
            }
            final String _tmpSupportWebsite;
            if (_cursor.isNull(_cursorIndexOfSupportWebsite)) {
              _tmpSupportWebsite = null;
            } else {
              _tmpSupportWebsite = _cursor.getString(_cursorIndexOfSupportWebsite);
            }
            final String _tmpSupportMessage;
            if (_cursor.isNull(_cursorIndexOfSupportMessage)) {
              _tmpSupportMessage = null;
            } else {
              _tmpSupportMessage = _cursor.getString(_cursorIndexOfSupportMessage);
            }
            final boolean _tmpSupportEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSupportEnabled);
            _tmpSupportEnabled = _tmp_3 != 0;
            final String _tmpGateQrToken;
            if (_cursor.isNull(_cursorIndexOfGateQrToken)) {
              _tmpGateQrToken = null;
            } else {
              _tmpGateQrToken = _cursor.getString(_cursorIndexOfGateQrToken);
            }
            final String _tmpWorkspaceType;
            if (_cursor.isNull(_cursorIndexOfWorkspaceType)) {
              _tmpWorkspaceType = null;
            } else {
              _tmpWorkspaceType = _cursor.getString(_cursorIndexOfWorkspaceType);
            }
            final int _tmpBedsPerRoom;
            _tmpBedsPerRoom = _cursor.getInt(_cursorIndexOfBedsPerRoom);
            // A NULL syncStatus column is passed to toSyncStatus as null. The resulting SyncStatus
            // therefore depends entirely on how Converters handles null.
            final SyncStatus _tmpSyncStatus;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpSyncStatus = __converters.toSyncStatus(_tmp_4);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            // The arguments follow the entity constructor's parameter order, not the column lookup
            // order. Both happen to run from localId through updatedAtLocal, and reordering either
            // side would silently swap fields of the same type.
            _result = new SettingsLocalEntity(_tmpLocalId,_tmpRemoteId,_tmpWorkspaceName,_tmpOwnerName,_tmpLatitude,_tmpLongitude,_tmpAllowedRadius,_tmpMonthlyFee,_tmpGracePeriod,_tmpStudentRenewalMode,_tmpTotalSeats,_tmpEnableFeeReminders,_tmpEnableSeatReleaseAlerts,_tmpEnableAdmissionExpiryAlerts,_tmpShiftsJson,_tmpSupportEmail,_tmpSupportPhone,_tmpSupportWhatsapp,_tmpSupportWebsite,_tmpSupportMessage,_tmpSupportEnabled,_tmpGateQrToken,_tmpWorkspaceType,_tmpBedsPerRoom,_tmpSyncStatus,_tmpUpdatedAt,_tmpUpdatedAtLocal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flow may re-run this query many times, so the statement cannot be released after one
      // run. It is released only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot read of the singleton row that suspends until the query finishes. It returns null
  // when no row has that localId.
  @Override
  public Object getSettings(final Continuation<? super SettingsLocalEntity> $completion) {
    final String _sql = "SELECT * FROM library_settings WHERE localId = 'library_settings_singleton'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal is given to CoroutinesRoom.execute, so cancelling the calling
    // coroutine can abort the read while it is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SettingsLocalEntity>() {
      @Override
      @Nullable
      public SettingsLocalEntity call() throws Exception {
        // This cursor query itself receives null for its signal; cancellation is driven by the
        // signal handed to execute.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The mapping below is the same as in getSettingsFlow. A schema change must be applied
          // to both readers and to the insert bindings together.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
          final int _cursorIndexOfWorkspaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryName");
          final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerName");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAllowedRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "allowedRadius");
          final int _cursorIndexOfMonthlyFee = CursorUtil.getColumnIndexOrThrow(_cursor, "monthlyFee");
          final int _cursorIndexOfGracePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "gracePeriod");
          final int _cursorIndexOfStudentRenewalMode = CursorUtil.getColumnIndexOrThrow(_cursor, "studentRenewalMode");
          final int _cursorIndexOfTotalSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSeats");
          final int _cursorIndexOfEnableFeeReminders = CursorUtil.getColumnIndexOrThrow(_cursor, "enableFeeReminders");
          final int _cursorIndexOfEnableSeatReleaseAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "enableSeatReleaseAlerts");
          final int _cursorIndexOfEnableAdmissionExpiryAlerts = CursorUtil.getColumnIndexOrThrow(_cursor, "enableAdmissionExpiryAlerts");
          final int _cursorIndexOfShiftsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftsJson");
          final int _cursorIndexOfSupportEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "supportEmail");
          final int _cursorIndexOfSupportPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "supportPhone");
          final int _cursorIndexOfSupportWhatsapp = CursorUtil.getColumnIndexOrThrow(_cursor, "supportWhatsapp");
          final int _cursorIndexOfSupportWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "supportWebsite");
          final int _cursorIndexOfSupportMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "supportMessage");
          final int _cursorIndexOfSupportEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "supportEnabled");
          final int _cursorIndexOfGateQrToken = CursorUtil.getColumnIndexOrThrow(_cursor, "gateQrToken");
          final int _cursorIndexOfWorkspaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "workspaceType");
          final int _cursorIndexOfBedsPerRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "bedsPerRoom");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          final SettingsLocalEntity _result;
          // If no row matches, the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final String _tmpRemoteId;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _tmpRemoteId = null;
            } else {
              _tmpRemoteId = _cursor.getString(_cursorIndexOfRemoteId);
            }
            final String _tmpWorkspaceName;
            if (_cursor.isNull(_cursorIndexOfWorkspaceName)) {
              _tmpWorkspaceName = null;
            } else {
              _tmpWorkspaceName = _cursor.getString(_cursorIndexOfWorkspaceName);
            }
            final String _tmpOwnerName;
            if (_cursor.isNull(_cursorIndexOfOwnerName)) {
              _tmpOwnerName = null;
            } else {
              _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final int _tmpAllowedRadius;
            _tmpAllowedRadius = _cursor.getInt(_cursorIndexOfAllowedRadius);
            final double _tmpMonthlyFee;
            _tmpMonthlyFee = _cursor.getDouble(_cursorIndexOfMonthlyFee);
            final int _tmpGracePeriod;
            _tmpGracePeriod = _cursor.getInt(_cursorIndexOfGracePeriod);
            final String _tmpStudentRenewalMode;
            if (_cursor.isNull(_cursorIndexOfStudentRenewalMode)) {
              _tmpStudentRenewalMode = null;
            } else {
              _tmpStudentRenewalMode = _cursor.getString(_cursorIndexOfStudentRenewalMode);
            }
            final int _tmpTotalSeats;
            _tmpTotalSeats = _cursor.getInt(_cursorIndexOfTotalSeats);
            final boolean _tmpEnableFeeReminders;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableFeeReminders);
            _tmpEnableFeeReminders = _tmp != 0;
            final boolean _tmpEnableSeatReleaseAlerts;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfEnableSeatReleaseAlerts);
            _tmpEnableSeatReleaseAlerts = _tmp_1 != 0;
            final boolean _tmpEnableAdmissionExpiryAlerts;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEnableAdmissionExpiryAlerts);
            _tmpEnableAdmissionExpiryAlerts = _tmp_2 != 0;
            final String _tmpShiftsJson;
            if (_cursor.isNull(_cursorIndexOfShiftsJson)) {
              _tmpShiftsJson = null;
            } else {
              _tmpShiftsJson = _cursor.getString(_cursorIndexOfShiftsJson);
            }
            final String _tmpSupportEmail;
            if (_cursor.isNull(_cursorIndexOfSupportEmail)) {
              _tmpSupportEmail = null;
            } else {
              _tmpSupportEmail = _cursor.getString(_cursorIndexOfSupportEmail);
            }
            final String _tmpSupportPhone;
            if (_cursor.isNull(_cursorIndexOfSupportPhone)) {
              _tmpSupportPhone = null;
            } else {
              _tmpSupportPhone = _cursor.getString(_cursorIndexOfSupportPhone);
            }
            final String _tmpSupportWhatsapp;
            if (_cursor.isNull(_cursorIndexOfSupportWhatsapp)) {
              _tmpSupportWhatsapp = null;
            } else {
              _tmpSupportWhatsapp = _cursor.getString(_cursorIndexOfSupportWhatsapp);
            }
            final String _tmpSupportWebsite;
            if (_cursor.isNull(_cursorIndexOfSupportWebsite)) {
              _tmpSupportWebsite = null;
            } else {
              _tmpSupportWebsite = _cursor.getString(_cursorIndexOfSupportWebsite);
            }
            final String _tmpSupportMessage;
            if (_cursor.isNull(_cursorIndexOfSupportMessage)) {
              _tmpSupportMessage = null;
            } else {
              _tmpSupportMessage = _cursor.getString(_cursorIndexOfSupportMessage);
            }
            final boolean _tmpSupportEnabled;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSupportEnabled);
            _tmpSupportEnabled = _tmp_3 != 0;
            final String _tmpGateQrToken;
            if (_cursor.isNull(_cursorIndexOfGateQrToken)) {
              _tmpGateQrToken = null;
            } else {
              _tmpGateQrToken = _cursor.getString(_cursorIndexOfGateQrToken);
            }
            final String _tmpWorkspaceType;
            if (_cursor.isNull(_cursorIndexOfWorkspaceType)) {
              _tmpWorkspaceType = null;
            } else {
              _tmpWorkspaceType = _cursor.getString(_cursorIndexOfWorkspaceType);
            }
            final int _tmpBedsPerRoom;
            _tmpBedsPerRoom = _cursor.getInt(_cursorIndexOfBedsPerRoom);
            final SyncStatus _tmpSyncStatus;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            // The stored text is converted back to a SyncStatus through the same Converters
            // instance that bind uses for writing.
            _tmpSyncStatus = __converters.toSyncStatus(_tmp_4);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            // The constructor argument order must match getSettingsFlow's mapping and the entity's
            // constructor.
            _result = new SettingsLocalEntity(_tmpLocalId,_tmpRemoteId,_tmpWorkspaceName,_tmpOwnerName,_tmpLatitude,_tmpLongitude,_tmpAllowedRadius,_tmpMonthlyFee,_tmpGracePeriod,_tmpStudentRenewalMode,_tmpTotalSeats,_tmpEnableFeeReminders,_tmpEnableSeatReleaseAlerts,_tmpEnableAdmissionExpiryAlerts,_tmpShiftsJson,_tmpSupportEmail,_tmpSupportPhone,_tmpSupportWhatsapp,_tmpSupportWebsite,_tmpSupportMessage,_tmpSupportEnabled,_tmpGateQrToken,_tmpWorkspaceType,_tmpBedsPerRoom,_tmpSyncStatus,_tmpUpdatedAt,_tmpUpdatedAtLocal);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs exactly once, so the statement is released right after the cursor
          // closes. getSettingsFlow instead defers release to finalize.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports that this class needs no type converters from the database, since it creates its own
  // Converters instance.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
