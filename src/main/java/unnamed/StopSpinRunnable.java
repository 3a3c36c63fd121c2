package unnamed;

import com.dravator.app.ui.fragment.lucky_wheel.LuckyWheelFragment;

/**
 * Stops a spin on a prize drawn at random. Once the wheel rests on it, the spin is over and the
 * prize is granted through LuckyWheelFragment.rewardCoins.
 */
public final class StopSpinRunnable implements Runnable {
    private final LuckyWheelFragment fragment;

    public StopSpinRunnable(LuckyWheelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        WheelView wheel = fragment.luckyWheel.wheelView;
        int index = RandomHolder.random.nextInt(wheel.prizes.length);
        wheel.stopAt(index, () -> {
            fragment.spinning = false;
            LuckyWheelFragment.rewardCoins(fragment, wheel.prizes[index]);
        });
    }
}
