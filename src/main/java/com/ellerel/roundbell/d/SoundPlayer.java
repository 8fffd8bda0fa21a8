package com.ellerel.roundbell.d;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * init must run before load, play or playSound; until then pool, sounds and audioManager are null.
 */
public class SoundPlayer {

    private Context context; // Raw 사운드를 접근하기 위한 문맥 객체..

    private SoundPool pool; // 사운드 풀
    private HashMap<Integer, Integer> sounds;

    private AudioManager audioManager; // 현재 오디오 매니저 시스템 핸들

    public void init(Context ctx)
    {
        context = ctx;

        // SoundPool을 생성(최대동시재생수, 스트림타입, 음질) - (4, 미디어, 0)
        pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        // 자원 아이디 - SoundPool에서 부여되는 일련번호... 여기선 HashMap 이용
        sounds = new HashMap<Integer, Integer>();

        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    //
    // 사운드 파일을 메모리로 로딩한다.
    //
    public void load(int soundId, int resId)
    {
        // Maps the caller's soundId to the pool's own sample id; loading the same soundId again
        // replaces the earlier mapping.
        sounds.put(soundId, pool.load(context, resId, 1));
    }

    //
    // 메모리에 로딩된 사운드를 재생시킨다.
    //
    public void play(int soundId)
    {
        // 현재 음량 불러오기
        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 사운드를 재생시킨다.
        // 재생에 성공하면 스트림 번호를, 실패하면 0을 반환함...
        pool.play(sounds.get(soundId), streamVolume, streamVolume, 1, 0, 1.0f);
    }

    /**
     * Does the same as play.
     */
    public void playSound(int soundId)
    {
        // 현재 음량 불러오기
        float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // soundId must have been passed to load first; an unknown id gives null from the map.
        pool.play(sounds.get(soundId), streamVolume, streamVolume, 1, 0, 1.0f);
    }
}
