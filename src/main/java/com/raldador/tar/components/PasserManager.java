/*
 * Keeps a pool of passer-by cars and places them on the road as the player nears their mark
 * points. init loads the mark list and builds three hidden cars for each car type 6 to 11. update
 * spawns the next car once its mark is within 300 of the player. Cars leave in two steps:
 * preRemovePassCar hides and queues them, then removePassCar resets them and takes them out of the
 * game's lists.
 */
package com.raldador.tar.components;

import android.util.Log;

import com.raldador.tar.data.CarInfo;
import com.raldador.tar.data.GameConfig;
import com.raldador.tar.data.MarkPoint;
import com.raldador.tar.data.XDReader;
import com.raldador.tar.service.SharedResources;
import com.threed.jpct.World;

import java.util.Iterator;
import java.util.LinkedList;

import speedbase.android.realbotou.com.RoadInfo;

public class PasserManager {
	
	LinkedList<CarInGame> unUsedCar = null;
	public LinkedList<MarkPoint> pass_info = null;
	public GameView3D game = null;
	LinkedList<CarInGame> removed = new LinkedList<CarInGame>();
	
	public void init(GameView3D game, World world, RoadInfo roadInfo)
	{
		unUsedCar = new LinkedList<CarInGame>();
		pass_info = new LinkedList<MarkPoint>();
		this.game = game;
		
		XDReader reader = XDReader.create("data/passbyList_data.xd");
		if(reader!=null)
		{
			for(int i=0;i<reader.getRecordCount();i++)
			{
				MarkPoint mp = new MarkPoint(reader);
				pass_info.add(mp);
			}
			reader.close();
		}
		
		for(int i=6;i<=11;i++)
		{
			for(int j=0;j<3;j++)
			{
				SharedResources sres = SharedResources.instance();
				CarInfo carType = GameConfig.instance().carTypes.get(i);
				SharedResources.CarModelResource cres = sres.getCarModels(i);
				CarInGame cig = CarInGame.createPasserCar(carType,game,	roadInfo, 
						cres.getBody().cloneObject(),cres.getFWheel().cloneObject(),
						cres.getRWheel().cloneObject(),cres.getShadow().cloneObject());
				cig.show(false);
				cig.setDeath(true);
				unUsedCar.addLast(cig);
			}
		}
		// With the mark list null, update never spawns anything, though the car pool is still
		// built.
		pass_info = null;//不生成路人车
	}
	public void update(float dt,CarInGame player)
	{
		if(pass_info!=null&&pass_info.size()>0)
		{
			MarkPoint mp = pass_info.getFirst();
			if(mp.distance - player.distance <= 300)
			{
				CarInGame cig = pickCar(mp.id);
				// The mark stays at the head of the list, so the spawn is retried on every update
				// until a car of that id is free.
				if(cig==null)
				{
					Log.e("TAR_PASSER", "pass car pool not enough");
				}
				else
				{
					cig.place(mp.distance, mp.offset, 0);
					cig.moveStart();
					cig.show(true);
					game.addCar(cig);
					pass_info.removeFirst();
					Log.e("TAR_PASSER", "添加一辆路人车");
				}
			}
		}
	}
	
	public void preRemovePassCar(CarInGame car)
	{
		car.show(false);
		removed.addLast(car);
	}
	
	public void removePassCar()
	{
		for(CarInGame c:removed)
			putBack(c);
		removed.clear();
	}
	
	private void addPasserCar(CarInGame car)
	{
		
	}
	
	private void putBack(CarInGame car)
	{
		car.reset();
		car.show(false);
		unUsedCar.addLast(car);
		game.passer_cars.remove(car);
		game.cars.remove(car);
		Log.e("TAR_PASSER","放回一辆路人车");
	}
	
	private CarInGame pickCar(int carID)
	{
		// Takes the first unused car whose type id matches and removes it from the pool; returns
		// null when none is left.
		Iterator<CarInGame> it = unUsedCar.iterator();
		while(it.hasNext())
		{
			CarInGame car = it.next();
			if(car.carType.id==carID)
			{
				it.remove();
				return car;
			}
		}
		return null;
	}
}
