/*
 * Stopping a gas power item ends the car's turbo effect first, then runs the base stop logic.
 */
package com.raldador.tar.components;

public class PowerItemEventGas extends PowerItemEvent
{

    public PowerItemEventGas(CarInGame car)
    {
        super(car);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        car.stopTurboEffect();
        super.onStop();
    }
    
}
