package com.ellerel.roundbell.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellerel.roundbell.c.FavoriteItem;

public class FavoriteDao {

    private Context context;                     // 생성자로 전달받은 Context를 저장하기 위한 변수 선언
    public static SQLiteDatabase database;       // database를 다루기 위한 객체 선언

    private FavoriteDbHelper helper;         // database를 생성하거나 버전 관리를 위한 객체 선언

    public FavoriteDao(Context context)   // 생성자, 전달받은 Context를 context 변수에 대입
    {
        this.context = context;
    }

    //
    // database를 open하는 메소드, sqlite파일인 roundbell.sqlite 파일을 생성한다.
    //
    public FavoriteDao open()
    {
        helper =  new FavoriteDbHelper(this.context, "roundbell.sqlite", null, 2);

        // getWritableDatabase는 데이터 베이스 파일을 읽고 쓸 수 있는 상태로 db 파일을 열음
        // 데이터 베이스 파일에 읽기 쓰기가 불가능할 경우 에러 발생
        database = helper.getWritableDatabase();

        // 자신의 인스턴스를 리턴
        return this;
    }

    //
    // Cursor형태로 From TBL_FAVORITE 에서 모든 레코드를 읽어온다.
    //
    public Cursor queryAll()
    {
        // 즐겨찾기 데이터를 가져와서, 커서 객체에 반환
        Cursor res = database.query(true, "TBL_FAVORITE", null, null, null, null, null, "_id desc", null);

        if(res != null) {
            res.moveToFirst();  // 첫번째 레코드로 커서를 옮김
        }

        return res;  // Cursor결과값 반환
    }

    //
    // 즐겨찾기 데이터를 저장한다.. 기존 번호가 있으면 삭제하고 새로 입력한다
    //
    public long save(FavoriteItem fav) {

        ContentValues saveValues = new ContentValues();  // 즐겨찾기 항목을 저장하기 위한 값 목록

        // Insert할 값들을 지정합니다.
        saveValues.put("fav_title", fav.title);          // 제목
        saveValues.put("round_count", fav.roundCount);   // 라운드수
        saveValues.put("training_time", fav.trainingTime);   // 연습 시간
        saveValues.put("break_time", fav.breakTime);         // 휴식 시간
        saveValues.put("pre_time", fav.preTime);
        saveValues.put("sound_check", fav.soundCheck ? "Y" : "N");
        saveValues.put("vibration_check", fav.vibrationCheck ? "Y" : "N");
        saveValues.put("pre_bell_check", fav.preBellCheck ? "Y" : "N");
        saveValues.put("sensor_check", fav.sensorCheck ? "Y": "N" );

        if( fav.rowId != 0 ) { // 기존에 것이 있으면 삭제
            database.delete("TBL_FAVORITE", "_id = ?", new String[]{ fav.rowId + ""});
        }

        // 새롭게 입력
        long rowId = database.insert("TBL_FAVORITE", null, saveValues);
        return rowId;
    }

    public int delete(String rowId)
    {
        int affect =  database.delete("TBL_FAVORITE", "_id = ?", new String[]{rowId});
        return affect;
    }

    //
    // SQlite을 활용하기 위한 메인..
    //
    private class FavoriteDbHelper extends SQLiteOpenHelper {

        public FavoriteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        // SQLiteOpenHelper를 상속한 클래스에서  onCreate와 onUpgrade가 오버라이드 되는데 모두 SQLiteDatabase를 매개변수로 받음
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("create table if not exists TBL_FAVORITE(" +
                    "_id integer primary key autoincrement, " +
                    "fav_title text, " +
                    "round_count text, " +
                    "training_time text, " +
                    "break_time text, " +
                    "pre_time text, " +
                    "sound_check text, " +
                    "vibration_check text, " +
                    "pre_bell_check text, " +
                    "sensor_check text" +
                    ");" );
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // 버전 1에서 업그레이드 될 경우만 따로 처리..
            if( oldVersion == 1) {
                try {
                    db.beginTransaction();
                    db.execSQL("ALTER TABLE TBL_FAVORITE ADD COLUMN pre_time Text DEFAULT 30");
                    db.setTransactionSuccessful();
                } catch (IllegalStateException ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    db.endTransaction();
                }
            }
        }
    }

}
