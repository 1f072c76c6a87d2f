/*
 * A speed boost of duration 2 that turns the car's acceleration effect on at start and off at
 * stop.
 */
package com.raldador.tar.components;

public class PowerItemEventAcc extends PowerItemEvent {
	
	private static final float DURATION = 2;
	
	public PowerItemEventAcc(CarInGame car) {
		super(car);
		setDuration(DURATION);
	}

	@Override
	public void start(float during) {
		// Never shortens a running boost: with 1.5 left, start(1) keeps 1.5.
		super.start(Math.max(elapsed, during));
		if(car.type==1)
		{
			car.game.doSound("game_item_acc");
		}
	}

	@Override
	public void onStart()
	{
		car.startAccEffect();
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		car.stopAccEffect();
		super.onStop();
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
	}

}
