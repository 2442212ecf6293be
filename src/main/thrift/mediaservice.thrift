// Remote control of media playback.
namespace java com.amazon.whisperlink.mediaservice

service MediaService {
  void play(),
  void pause(),
  void stop(),
  void nextMedia(),
  void previousMedia(),
  void seekTo(1: i64 timeperiod),
  void processMessage(1: i32 type, 2: map<string, string> configParamsMap)
}
