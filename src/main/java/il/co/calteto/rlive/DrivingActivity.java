package il.co.calteto.rlive;

/**
 * The driving screen that ScreenRouter opens in driving mode: the player screen.
 */
public class DrivingActivity extends NowPlayingActivity {
}
