package a5game.client;

public interface A5Game {
	
	public void setGameState(A5GameState a5Gmave) ;
	
	public void gotoGamestate(A5GameState a5Gmave);
	
	public void changeGamestate(A5GameState a5Gmave);

}
